package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "Domain-Name" header only names the server a request is meant for; it is not sent on.
 */
public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only a request that carries the header is rebuilt. removeHeader drops every value of
        // that name.
        if (request.header("Domain-Name") != null) {
            request = request.newBuilder().removeHeader("Domain-Name").build();
        }
        return chain.proceed(request);
    }
}
