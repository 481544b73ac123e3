package logging;

/**
 * The SDK's log output; app.log.Logger writes through LogBackend only while a sink is set.
 */
public class LogSink {
}
