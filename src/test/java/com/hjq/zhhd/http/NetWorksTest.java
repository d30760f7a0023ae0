/*
 * Calls the NetWorks facade against the StubServer and checks what reaches the Rx subscriber. The
 * three checks are fishing sites parsed into beans, a new post comment showing up in the feed, and
 * an article reply stored under its comment. Every request writes its result or its error into an
 * AtomicReference through into. await then pumps the main looper until something is there,
 * rethrowing errors as test failures.
 */
package com.hjq.zhhd.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.hjq.zhhd.http.retrofit.api.NetService;
import com.hjq.zhhd.http.retrofit.bean.HttpDC;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.beans.comment;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.http.retrofit.utils.RetrofitUtils;
import com.hjq.zhhd.ui.bean.diaoc;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;
import server.StubServer;

/** The NetWorks facade against the backend stand-in (stubs/server) on the port surefire passes in. */
@RunWith(RobolectricTestRunner.class)
public class NetWorksTest {

    @Before
    public void startServer() throws Exception {
        // Started and reset before each test, so each one sees the server's initial data.
        StubServer.start(Integer.getInteger("stub.port", 18098)).reset();
    }

    @Test
    public void readsFishingSitesIntoBeans() {
        AtomicReference<Object> box = new AtomicReference<>();
        // Requests page 1, 20 per page, for city code 0631 with every other filter left empty.
        NetWorks.findByPage("20", "1", "0631", "", "", "", "", "", into(box));
        HttpDC answer = await(box);

        // The server's data gives four sites for this city, all on a single last page, with images
        // whose URLs end in the seeded file names.
        assertEquals(0, answer.getCode());
        assertTrue(answer.isLastPage());
        assertEquals(4, answer.getData().size());
        diaoc site = answer.getData().get(0);
        assertEquals("刘公岛礁石钓场", site.getName());
        assertEquals("黑鲷,鲈鱼,六线鱼", site.getFishes());
        assertTrue(site.getImglist().get(0).getFileUrl().endsWith("/img/site-1a.png"));
    }

    @Test
    public void aCommentIsInTheFeedAfterwards() {
        AtomicReference<Object> sent = new AtomicReference<>();
        // Member 1004 comments on post 804. The reply carries code 3, and its data holds the new
        // comment's id, which the feed check uses next.
        NetWorks.AddWeiBo(804, "好鱼！", 1004, into(sent));
        JsonObject reply = await(sent);
        assertEquals(3, reply.get("code").getAsInt());

        AtomicReference<Object> box = new AtomicReference<>();
        NetWorks.GetLook("1001", "1", "1", into(box));
        HttpWeiBo feed = await(box);
        // The feed's code is the string "0", while the comment reply's code is the number 3.
        assertEquals("0", feed.getCode());
        for (WeiBo post : feed.getData()) {
            if (post.getId() == 804) {
                comment c = post.getComment().get(0);
                // The new comment must be the first in post 804's list, matched by the id AddWeiBo
                // returned, and show the member's name and the text.
                assertEquals(reply.get("data").getAsInt(), c.getId());
                assertEquals("赵钓客", c.getMemberName());
                assertEquals("好鱼！", c.getContent());
                return;
            }
        }
        // Reached only when post 804 is missing from the feed.
        fail("post 804 is missing from the feed");
    }

    @Test
    public void anArticleReplyGoesUnderItsComment() throws Exception {
        AtomicReference<Object> sent = new AtomicReference<>();
        NetWorks.AddPing("1", "写得好", "1001", into(sent));
        JsonObject comment = await(sent);
        assertEquals(3, comment.get("code").getAsInt());

        AtomicReference<Object> box = new AtomicReference<>();
        NetService service = RetrofitUtils.getRetrofit().create(NetService.class);
        // The reply is sent through the Retrofit service directly with setSubscribe. The comment
        // id from the previous answer is its last argument.
        NetWorks.setSubscribe(service.replyComment("1", "1004", "同感", "1001", comment.get("data").getAsString()), into(box));
        JsonObject reply = await(box);
        assertEquals(3, reply.get("code").getAsInt());
        // StubServer.start is called again here to reach the server and read its news list. The
        // first entry must now contain the reply text.
        assertTrue(StubServer.start(Integer.getInteger("stub.port", 18098)).list("news").get(0).toString().contains("同感"));
    }

    /**
     * Stores onNext's value or onError's throwable in the same box so that await can tell a
     * failure from an answer. onCompleted leaves the box as it is.
     */
    private static <T> Subscriber<T> into(AtomicReference<Object> box) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                box.set(e);
            }

            @Override
            public void onNext(T t) {
                box.set(t);
            }
        };
    }

    /** Runs the main looper, where the facade delivers its callbacks, until the answer is there. */
    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> box) {
        // Runs up to 1000 rounds of idling plus 10 ms of sleep, about the 10 s named in the
        // failure message.
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // An error is rethrown with its cause, so the test report shows why the request failed.
        if (box.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) box.get());
        }
        // An empty box after the loop means no callback came at all.
        if (box.get() == null) {
            fail("no answer within 10 s");
        }
        return (T) box.get();
    }
}
