package E2;

/**
 * The setting source MultiTask kind 6 is built with (the library type behind it is not known from
 * the code); the kind only keeps it, nothing reads it.
 */
public class b_2 {
}
