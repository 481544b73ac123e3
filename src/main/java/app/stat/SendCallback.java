/*
 * Receives the HTTP outcome of one batch upload and moves it onto the stats log thread: the
 * three-argument log posts a SendFailureTask and the two-argument log posts a SendSuccessTask. The
 * payload and the item are kept so the success task can log and delete that batch.
 */
package app.stat;

import stats.StatItem;

public class SendCallback implements net.Logger {
    public final StatService statService;
    public final String content;
    public final StatItem item;

    public SendCallback(StatService statService, String content, StatItem item) {
       this.statService = statService;
       this.content =content;
       this.item = item;
    }

    @Override
    public void log(String requestId, Exception e, String status) {
        SendFailureTask failure = new SendFailureTask( this,e);
        StatService.getLogHandler().post(failure);
    }

    @Override
    public void log(String requestId,String response){
        SendSuccessTask success = new SendSuccessTask(this,response );
        StatService.getLogHandler().post(success);
    }

}
