package common;

/**
 * The module that provides the application context to the package-name provider
 * (TaggedDelegate kind 2); it only selects that constructor.
 */
public final class ContextModule {
}
