package now.getlinked.bluetooth.ui
