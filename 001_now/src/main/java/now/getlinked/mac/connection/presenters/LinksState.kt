package now.getlinked.mac.connection.presenters
