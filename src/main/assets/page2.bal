# name kind parent left top width height
svlist ScrollView - 0 0 100%x 100%y
