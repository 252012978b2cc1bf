package now.getlinked.screen.application
