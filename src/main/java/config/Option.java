package config;

/**
 * An option handed to app.factory.Manager; it has no members.
 */
public interface Option {
}
