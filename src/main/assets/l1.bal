# one row of the recordings list: name kind parent left top width height
lblname Label - 10 4 95%x 28
lbldate Label - 10 34 110 26
lbllength Label - 125 34 90 26
lblsize Label - 220 34 90 26
