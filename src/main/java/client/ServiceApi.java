package client;

/** The API whose remote call a kind 25 TaggedDelegate carries; it only selects that constructor. */
public abstract class ServiceApi {
}
