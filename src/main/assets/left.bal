# name kind parent left top width height text
btnprefs1 Button - 4 4 212 50 Recording settings
btnprefs2 Button - 4 58 212 50 Other settings
btnhelp Button - 4 112 212 50 Help
btnfacebook Button - 4 166 212 50 Facebook
