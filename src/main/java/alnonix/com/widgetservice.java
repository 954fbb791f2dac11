package alnonix.com;

/** The widget service module; the recorder only names its type. */
public class widgetservice {
}
