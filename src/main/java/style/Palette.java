package style;

/**
 * Type of AppSettings.palette; the copy shares it by reference and reads nothing from it.
 */
public class Palette {
}
