# name kind parent left top width height text
txtpin EditText - 10 20 200 55
btnpin Button - 220 20 90 55 OK
lblpinmsg Label - 10 90 300 40 PIN
