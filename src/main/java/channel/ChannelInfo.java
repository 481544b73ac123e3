package channel;

/**
 * Where the app was installed from (install referrer): channel, sub channel and the raw info.
 */
public interface ChannelInfo {
    String getChannel();

    String getSubChannel();

    String getSub();

    String getInstInfo();

    int getWho();

    /** Told once the channel is known; at once if it already is. */
    void addListener(ChannelListener listener);

    interface ChannelListener {
        /**
         * info is the raw referrer. channel is empty when there is none.
         */
        void onChannel(String info, String channel, int who);
    }
}
