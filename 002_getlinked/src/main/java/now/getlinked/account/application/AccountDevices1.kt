package now.getlinked.account.application
