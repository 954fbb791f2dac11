# name kind parent left top width height text
lblchosen Label - 10 10 95%x 80
btnshare Button - 10 100 95 60 Share
btnupload Button - 110 100 95 60 Dropbox
btndelete Button - 210 100 95 60 Delete
