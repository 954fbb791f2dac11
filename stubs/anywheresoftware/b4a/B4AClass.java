package anywheresoftware.b4a;

/** Stand-in for B4A's class-module base: the BA of an instance and of the activity that shows. */
public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity that is showing in this process, or this instance's own BA. */
        protected BA getActivityBA() {
            BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            return a == null ? ba : a;
        }
    }
}
