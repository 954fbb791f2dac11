# name kind parent left top width height text (sizes in dip, or N%x / N%y of the panel)
actionbar Panel - 0 0 100%x 56
btnmenu Button actionbar 2 4 64 48 Menu
btnrecorder Button actionbar 70 4 110 48 Recorder
btnrecordings Button actionbar 184 4 120 48 Recordings
pcontent Panel - 0 56 100%x 100%y
pleft Panel - 0 56 220 100%y
