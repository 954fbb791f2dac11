# name kind parent left top width height text
txtpost EditText - 10 10 95%x 200
btnpost Button - 10 220 120 55 Post
