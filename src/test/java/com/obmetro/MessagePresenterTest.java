/*
 * Exercises MultiTaskPresenter against messages stored on the test server, with a view that
 * records each success as "task data" and each error as "task error code". Here the login,
 * register and pay calls answer as tasks 6000, 6001 and 6002, and pay's last argument picks a
 * message id. next() waits for the oldest record and removes it. The second test checks which
 * cancels report an error and that a detached view hears nothing.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.present.MultiTaskPresenter;
import com.obmetro.sdk.view.OkBaseView;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class MessagePresenterTest extends AppTest {

    private final List<String> heard = new ArrayList<>();
    private final OkBaseView view = new OkBaseView() {
        @Override
        public void onPresentSuccess(int task, BaseResponse response) {
            heard.add(task + " " + response.getData());
        }

        @Override
        public void onPresentError(int task, OkError error) {
            heard.add(task + " error " + error.getCode());
        }
    };

    /**
     * Waits up to 3 seconds for a record, then removes the oldest one, so each call consumes
     * exactly one answer.
     */
    private String next() {
        assertTrue(host.until(() -> !heard.isEmpty(), 3000));
        return heard.remove(0);
    }

    @Test
    public void eachTaskReachesTheViewWithItsIdAndData() throws Exception {
        host.launch(true);
        server.addMessage("u1", "5", "Hi", "Hello there");
        MultiTaskPresenter presenter = new MultiTaskPresenter(host.main);
        presenter.attachView(view);

        // With one unread message, 6000 reports hasNew true, 6001 lists the message by id and
        // title, and 6002 returns its content. After that the next 6000 reports false. Asking for
        // id 6, which the server doesn't hold, gives error 107.
        presenter.login("u1");
        assertEquals("6000 {\"hasNew\":true}", next());
        presenter.register("u1");
        assertTrue(next().matches("6001 \\{\"list\":\\[\\{\"id\":\"5\".*\"title\":\"Hi\".*"));
        presenter.pay("u1", 0, 5);
        assertTrue(next().matches("6002 \\{\"id\":\"5\".*\"content\":\"Hello there\".*"));
        presenter.login("u1");
        assertEquals("read now", "6000 {\"hasNew\":false}", next());
        presenter.pay("u1", 0, 6);
        assertEquals("6002 error 107", next());
    }

    @Test
    public void cancelReportsOnlyACallReallyStoppedAndDetachSilences() throws Exception {
        host.launch(true);
        MultiTaskPresenter presenter = new MultiTaskPresenter(host.main);
        presenter.attachView(view);
        presenter.register("u1");
        next();
        // Cancelling a task that has already answered, or an id the presenter doesn't know,
        // reports nothing.
        presenter.cancelTask(MultiTaskPresenter.TASK_REGISTER);
        presenter.cancelTask(12345);
        host.settle(200);
        assertTrue("an ended call is not cancelled", heard.isEmpty());

        // This socket listens but never answers, so the login call stays pending, and cancelling
        // it reports error -3001 for task 6000.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(BaseRequest.SERVER_SETTING, "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + silent.getLocalPort());
            presenter.login("u1");
            host.settle(200);
            presenter.cancelTask(MultiTaskPresenter.TASK_LOGIN);
            assertEquals("6000 error -3001", heard.remove(0));
        }
        System.setProperty(BaseRequest.SERVER_SETTING, server.url());
        // The view is detached right after the call, so the answer that comes within 800 ms
        // reaches no one.
        presenter.login("u1");
        presenter.detachView(null);
        host.settle(800);
        assertTrue(heard.isEmpty());
    }
}
