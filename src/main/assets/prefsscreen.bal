# name kind parent left top width height text
actionbar Panel - 0 0 100%x 56
lbltitle Label actionbar 10 8 300 40 Settings
svprefs ScrollView - 0 60 100%x 70%y
btnsave Button - 10 85%y 120 50 Save
