package alnonix.com;

/** The light activity module; the recorder only names its type. */
public class actlight {
}
