# name kind parent left top width height
actionbar Panel - 0 0 100%x 56
lblhelp Label - 10 60 95%x 85%y
