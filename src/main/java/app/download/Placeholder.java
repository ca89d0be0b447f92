package app.download;

/**
 * Declares no members, so implementing it adds only a marker type.
 */
public interface Placeholder {
}
