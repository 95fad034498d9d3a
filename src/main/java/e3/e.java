package e3;

/**
 * The third argument of MultiTask's kind 6 constructor (the library type behind it is not known
 * from the code); the constructor ignores it.
 */
public class e {
}
