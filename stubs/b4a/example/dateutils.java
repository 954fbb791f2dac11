package b4a.example;

/** Stand-in for B4A's DateUtils code module; the recorder only names its type. */
public class dateutils {
}
