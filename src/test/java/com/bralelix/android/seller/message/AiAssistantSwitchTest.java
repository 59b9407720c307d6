/*
 * Drives FragmentMessageViewModel's save and close calls against the gateway and reads the result
 * from the AiHeadManager singleton's AiCustomer. Before making a view model, each test signs in,
 * gives LaunchEngine the application and registers the push channels. The first test goes from
 * off, to the agreement request, to on, then clears the flag locally and lets AiServiceIdleHandler
 * restore it from the server. The second test switches the assistant on and then closes it through
 * closeAi's callback. All waits poll with waitFor.
 */
package com.bralelix.android.seller.message;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp;
import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew;
import com.bralelix.android.seller.message.messagebiz.views.aihead.AiHeadManager;
import com.bralelix.android.seller.message.viewmodel.FragmentMessageViewModel;
import com.bralelix.app.AiServiceIdleHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.event.consume.TaggedConsumable;
import gatewayserver.LocalGateway;
import launch.LaunchEngine;

/**
 * The message tab's AI assistant: switching it on first asks for its agreement (the server's
 * title), once agreed the server keeps it on, and the idle refresh at the next start shows it on.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantSwitchTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void switchingOnAsksForTheAgreementThenTheServerKeepsItOn() throws Exception {
        gateway.signIn();
        Application app = RuntimeEnvironment.getApplication();
        LaunchEngine.getInstance().setApplication(app);
        MessageSDKNew.registerPushChannels();
        // The manager outlives a test in this process: the assistant starts off, as on a new install.
        AiHeadManager.getInstance().saveOpened(false);
        FragmentMessageViewModel viewModel = new FragmentMessageViewModel(app);

        // The first call, without arguments, gets needSignAgreement back from the server, and the
        // local state stays off.
        viewModel.saveAiStatus();
        waitFor(() -> viewModel.getSaveStatus().getValue() != null);
        TaggedConsumable<SaveAiStatusResp> asked = viewModel.getSaveStatus().getValue();
        assertTrue(asked.value.needSignAgreement);
        assertEquals("AI Assistant Service Agreement", asked.value.agreementTitle);
        assertFalse(AiHeadManager.getInstance().getAiCustomer().opened);

        // The call with true brings the singleton's opened flag to true once the server accepts
        // it.
        viewModel.saveAiStatus(true, null);
        waitFor(() -> AiHeadManager.getInstance().getAiCustomer().opened);
        assertTrue(AiHeadManager.getInstance().getAiCustomer().opened);

        // Clears the local flag, so only the idle handler's refresh from the server can set it
        // again.
        AiHeadManager.getInstance().saveOpened(false);
        // queueIdle is called directly rather than through a MessageQueue.
        new AiServiceIdleHandler().queueIdle();
        waitFor(() -> AiHeadManager.getInstance().getAiCustomer().opened);
        assertTrue(AiHeadManager.getInstance().getAiCustomer().opened);
    }

    @Test
    public void switchingOffClosesTheHeaderAndRunsTheCallback() throws Exception {
        gateway.signIn();
        Application app = RuntimeEnvironment.getApplication();
        LaunchEngine.getInstance().setApplication(app);
        MessageSDKNew.registerPushChannels();
        FragmentMessageViewModel viewModel = new FragmentMessageViewModel(app);
        // Switches the assistant on first, so closeAi starts from an opened state.
        viewModel.saveAiStatus(true, null);
        waitFor(() -> AiHeadManager.getInstance().getAiCustomer().opened);

        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] closed = new boolean[1];
        // The callback marks when closing has finished, and after it runs the opened flag must be
        // false.
        viewModel.closeAi(null, null, () -> closed[0] = true);
        waitFor(() -> closed[0]);
        assertFalse(AiHeadManager.getInstance().getAiCustomer().opened);
    }
}
