# name kind parent left top width height text
lbltime Label - 10 20 140 40 00:00
lbltimeleft Label - 160 20 140 40
lblrecsize Label - 10 70 200 40
btnrecord Button - 10 130 95 60 Record
recpause Button - 110 130 95 60 Pause
buttonstop Button - 210 130 95 60 Stop
