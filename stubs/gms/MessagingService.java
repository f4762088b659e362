// Stand-in for Google Play services' messaging service: answers each request with its id and its data.
package gms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class MessagingService {
    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), request -> {
        Message reply = Message.obtain(null, request.what);
        reply.arg1 = request.arg1;
        reply.setData(request.getData());
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }));
}
