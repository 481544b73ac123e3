package channel;

/**
 * Where the app was installed from (install referrer): channel, sub channel and the raw info.
 */
public interface ChannelInfo {
    String getChannel();

    String getSubChannel();
}
