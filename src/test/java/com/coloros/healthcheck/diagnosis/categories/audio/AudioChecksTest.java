/*
 * Runs each audio check item inside a real CheckService run and plays the user's part. There are
 * two setups. startCheck builds the item's custom view by reflection and wires the manager's
 * updates into it, standing in for the check screen, while the screen tests go through
 * CheckRun.screen and wait on the real screen. Results are read back from the result provider as
 * "item_key|result_type|result_text" rows. The manager is the application's single instance, so
 * the tests read the item the service is running from it.
 */
package com.coloros.healthcheck.diagnosis.categories.audio;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.coloros.healthcheck.diagnosis.view.result.ResultOldActivity;

import category.CategoryFactory;

import customview.CheckCustomView;

import g2.CheckItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import p2.PermissionRequestManager;

import util.ResultContract;

/**
 * The four audio checks, each in a real check run (CheckService) with its custom view built and
 * fed as the check screen does; the user answers with the view's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioChecksTest {
    /** Held: the service's handler holds it weakly, and a collected service drops its start. */
    private CheckService service;
    private Application app;
    private AudioManager audioManager;
    private CheckCategoryManager manager;
    /**
     * The item the run is on when startCheck returns; tests cast it to reach its recorder, player
     * or handler.
     */
    private CheckItem item;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        audioManager = app.getSystemService(AudioManager.class);
        // The system's headset broadcasts reach the items' receivers, which require this permission.
        shadowOf(app).grantPermissions("oppo.permission.OPPO_COMPONENT_SAFE");
        // Every recording and sound plays for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // The permission manager is process-wide, so the requester a screen left in it is cleared
        // before the next test.
        PermissionRequestManager.getInstance().removeRequester();
    }

    /** Runs the category, waits for its item, and builds the item's view by its class name. */
    private CheckCustomView startCheck(String categoryKey) throws Exception {
        Intent intent = new Intent().putExtra("mark_cat_flag", 1)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(categoryKey)));
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        manager = CheckCategoryManager.getInstance(app);
        // The run reaches its first item asynchronously, so this polls until the manager reports
        // one.
        waitFor(() -> manager.getCurrentCheckItem() != null);
        item = manager.getCurrentCheckItem();
        // The view class needs a public constructor taking only a Context, or getConstructor
        // throws.
        CheckCustomView view = (CheckCustomView) Class.forName(item.getViewClassName())
                .getConstructor(Context.class).newInstance(app);
        // Every update, whatever its category or item key, goes to this one view, which is enough
        // while the run holds a single item.
        manager.addCheckListener((category, itemKey, data) -> view.update(data));
        return view;
    }

    private static List<String> results() {
        return rows(ResultContract.CHECK_RESULT_URI, "item_key", "result_type", "result_text");
    }

    private static int streamType(MediaPlayer player) {
        // Reads the shadow's private audioStreamType field by name: the stream type the player was
        // last given.
        return ReflectionHelpers.getField(shadowOf(player), "audioStreamType");
    }

    @Test
    public void headsetPluggedInMidCheckIsShownInTheCheckScreenAndTheUserPassesIt() throws Exception {
        CheckCustomView view = CheckRun.shownView(CheckRun.screen("cat_headset"));
        TextView tip = view.findViewById(R.id.tv_tip);
        // No headset broadcast has been sent yet, so the item starts out in the unplugged state.
        assertEquals(app.getString(R.string.headset_check_state_unplugged), tip.getText().toString());

        // Sticky, so it also reaches receivers registered later; state 1 is the framework's
        // plugged value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Frames (and the layout barriers they lift) come only as the clock moves.
        Screens.waitFor(() -> app.getString(R.string.headset_check_state_plugged).contentEquals(tip.getText()));

        // The headset picture is marked selected once the headset is in.
        assertTrue(view.findViewById(R.id.headset_bg).isSelected());
        view.mPositiveView.performClick();
        // The positive button stores result type 3 with "Normal".
        waitFor(() -> results().equals(List.of("item_headset|3|Normal")));
    }

    @Test
    public void microphoneRecordsPlaysTheRecordingBackAndTheUserFailsIt() throws Exception {
        CheckCustomView view = startCheck("cat_microphone");
        MicrophoneCheckItem microphone = (MicrophoneCheckItem) item;

        view.findViewById(R.id.progress_button).performClick();
        // The pending playback message shows that recording is under way.
        waitFor(() -> microphone.handler.hasMessages(MicrophoneCheckItem.MicrophoneHandler.MSG_START_PLAYBACK));
        // After 5 s of recording the recording plays on the music stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Recording was stopped and the recorder cleared to null before playback began.
        assertNull(microphone.recorder);
        assertTrue(microphone.player.isPlaying());
        assertEquals(AudioManager.STREAM_MUSIC, streamType(microphone.player));

        view.mNegativeView.performClick();
        waitFor(() -> results().equals(List.of("item_microphone|2|Abnormal")));
        // The recording file temp.amr in the app's files directory is deleted once the item ends.
        assertFalse(app.getFileStreamPath("temp.amr").exists());
    }

    @Test
    public void microphonePermissionRefusedInTheCheckScreenSkipsTheItem() throws Exception {
        // Robolectric grants the app whatever it requests: RECORD_AUDIO is left out, so it is not granted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        CompleteCheckActivity screen = CheckRun.screen("cat_microphone");
        Screens.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(106, request.requestCode);
        // Only RECORD_AUDIO is asked for, under request code 106.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(request.requestedPermissions));

        // The denial is handed back by hand, as Robolectric shows no permission dialog.
        screen.onRequestPermissionsResult(106, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        Screens.waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        // The run still finishes, but the skipped item leaves no result row at all.
        assertEquals(List.of(), results());
    }

    @Test
    public void earpiecePlaysOnTheVoiceStreamWithoutSpeakerphoneAndTheUserFailsIt() throws Exception {
        // Speakerphone starts on, so the test can see the item turn it off during playback and
        // restore it afterwards.
        audioManager.setSpeakerphoneOn(true);
        CheckCustomView view = startCheck("cat_receiver");
        ReceiverCheckItem receiver = (ReceiverCheckItem) item;

        view.findViewById(R.id.progress_button).performClick();
        waitFor(() -> receiver.mediaPlayer != null && receiver.mediaPlayer.isPlaying());
        assertEquals(AudioManager.STREAM_VOICE_CALL, streamType(receiver.mediaPlayer));
        assertFalse(audioManager.isSpeakerphoneOn());

        view.mNegativeView.performClick();
        waitFor(() -> results().equals(List.of("item_receiver|2|Abnormal")));
        // Back to the value it had before the item ran.
        assertTrue(audioManager.isSpeakerphoneOn());
    }

    /**
     * With a headset in when the item starts, its prompt shows over the check screen and goes when
     * the headset is unplugged; then the user starts the item and fails it, and the result screen follows.
     */
    private void headsetInAtTheStartThenUnplugged(String categoryKey, Predicate<CheckItem> started, String row)
            throws Exception {
        // The headset counts as in when the item starts, so the item must prompt before recording
        // or playing.
        audioManager.setWiredHeadsetOn(true);
        CompleteCheckActivity screen = CheckRun.screen(categoryKey);
        CheckCustomView view = CheckRun.shownView(screen);
        // The prompt is a dialog shown over the check screen.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        audioManager.setWiredHeadsetOn(false);
        // Both the AudioManager flag and a sticky unplug broadcast with state 0 are changed, so
        // the headset reads as out from either source.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Taken once the prompt is gone; the started predicate is tested against this item.
        CheckItem running = CheckRun.manager().getCurrentCheckItem();

        // Waits until the start button is enabled again after the prompt before pressing it.
        Screens.waitFor(() -> view.findViewById(R.id.progress_button).isEnabled());
        view.findViewById(R.id.progress_button).performClick();
        Screens.waitFor(() -> started.test(running));
        view.mNegativeView.performClick();
        // Failing the only item ends the run, so the screen finishes and starts the result screen.
        Screens.waitFor(screen::isFinishing);
        assertEquals(List.of(row), results());
        assertEquals(ResultOldActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void microphoneWithAHeadsetInAtTheStartRecordsOnceItIsUnplugged() throws Exception {
        // Here started means the recorder exists.
        headsetInAtTheStartThenUnplugged("cat_microphone",
                microphone -> ((MicrophoneCheckItem) microphone).recorder != null, "item_microphone|2|Abnormal");
    }

    @Test
    public void earpieceWithAHeadsetInAtTheStartPlaysOnceItIsUnplugged() throws Exception {
        // Here started means a player exists and is playing.
        headsetInAtTheStartThenUnplugged("cat_receiver", receiver -> {
            MediaPlayer player = ((ReceiverCheckItem) receiver).mediaPlayer;
            return player != null && player.isPlaying();
        }, "item_receiver|2|Abnormal");
    }

    @Test
    public void earpieceIsNotOfferedOnTablets() {
        // The characteristics property marks the device as a tablet, and the factory then builds
        // no category for the earpiece key.
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        assertTrue(CategoryFactory.getInstance(app).createCategories(List.of("cat_receiver")).isEmpty());
    }

    @Test
    public void speakerPlaysTheTestSoundOnTheMusicStreamAndTheUserPassesIt() throws Exception {
        CheckCustomView view = startCheck("cat_speaker");
        SpeakerCheckItem speaker = (SpeakerCheckItem) item;

        view.findViewById(R.id.progress_button).performClick();
        // The player is created only after the press, so the wait checks it for null first.
        waitFor(() -> speaker.mPlayer != null && speaker.mPlayer.isPlaying());
        assertEquals(AudioManager.STREAM_MUSIC, streamType(speaker.mPlayer));

        view.mPositiveView.performClick();
        waitFor(() -> results().equals(List.of("item_speaker|3|Normal")));
        // The player is released and cleared once the user answers.
        assertNull(speaker.mPlayer);
    }
}
