package app.util;

/**
 * Common base of the api.model label classes; they add no members.
 */
public abstract class BaseModel {
}
