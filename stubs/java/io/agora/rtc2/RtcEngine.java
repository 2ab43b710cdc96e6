// Stand-in for the Agora RTC SDK's RtcEngine (a video service): channels are kept in this process.
// Joining reports onJoinChannelSuccess to the joiner, onUserJoined(uid) to everyone already in the
// channel, and onUserJoined of each of those to the joiner; leaving reports onUserOffline(uid) to
// the rest. Events come on one background thread ("agora-events"), in order, as the real service
// calls them off the main thread. No media flows.
//
// Device side (a test): RtcEngineEx.createDeviceEngine() gives an engine of its own, which joins
// with joinChannelEx(token, new RtcConnection(channel, 40000 /* dock */ or 50000 /* drone */),
// options, handlerOrNull) and leaves with leaveChannelEx; getChannelUids(channel) tells who is in
// a channel; awaitCallbacks() waits until every event queued so far has been delivered.
package io.agora.rtc2;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RtcEngine {
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static final class Member {
        final RtcEngine engine;
        final String channelId;
        final int uid;
        final IRtcEngineEventHandler handler;

        Member(RtcEngine engine, String channelId, int uid, IRtcEngineEventHandler handler) {
            this.engine = engine;
            this.channelId = channelId;
            this.uid = uid;
            this.handler = handler;
        }
    }

    private static final Map<String, List<Member>> CHANNELS = new HashMap<>();
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-events");
        t.setDaemon(true);
        return t;
    });
    private static RtcEngineEx current;

    volatile boolean destroyed;

    RtcEngine() {
    }

    /** The app's engine: one at a time, until destroy(). Needs a context and an app id. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.trim().isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs mContext and mAppId");
        }
        if (current == null) {
            current = new RtcEngineEx();
        }
        return current;
    }

    /** Leaves every channel of the engine made by create() and forgets it. */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveAll();
            current.destroyed = true;
            current = null;
        }
    }

    /** Leaves every channel this engine is in. */
    public int leaveChannel() {
        leaveAll();
        return 0;
    }

    /** The uids in a channel now, in joining order. */
    public static List<Integer> getChannelUids(String channelId) {
        List<Integer> uids = new ArrayList<>();
        synchronized (CHANNELS) {
            List<Member> members = CHANNELS.get(channelId);
            if (members != null) {
                for (Member m : members) {
                    uids.add(m.uid);
                }
            }
        }
        return uids;
    }

    /** Waits until every event queued so far has been delivered. */
    public static void awaitCallbacks() {
        try {
            EVENTS.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    int join(RtcConnection connection, IRtcEngineEventHandler handler) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (connection == null || connection.channelId == null || connection.channelId.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        String channelId = connection.channelId;
        int uid = connection.localUid;
        List<Member> already;
        synchronized (CHANNELS) {
            List<Member> members = CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>());
            for (Member m : members) {
                if (m.uid == uid) {
                    return ERR_JOIN_CHANNEL_REJECTED;
                }
            }
            already = new ArrayList<>(members);
            members.add(new Member(this, channelId, uid, handler));
        }
        post(handler, h -> h.onJoinChannelSuccess(channelId, uid, 0));
        for (Member m : already) {
            post(handler, h -> h.onUserJoined(m.uid, 0));
            post(m.handler, h -> h.onUserJoined(uid, 0));
        }
        return 0;
    }

    int leave(RtcConnection connection) {
        if (connection == null || connection.channelId == null) {
            return ERR_INVALID_ARGUMENT;
        }
        Member gone = null;
        List<Member> rest;
        synchronized (CHANNELS) {
            List<Member> members = CHANNELS.get(connection.channelId);
            if (members == null) {
                return 0;
            }
            for (Member m : members) {
                if (m.engine == this && m.uid == connection.localUid) {
                    gone = m;
                }
            }
            if (gone == null) {
                return 0;
            }
            members.remove(gone);
            if (members.isEmpty()) {
                CHANNELS.remove(connection.channelId);
            }
            rest = new ArrayList<>(members);
        }
        int uid = gone.uid;
        for (Member m : rest) {
            post(m.handler, h -> h.onUserOffline(uid, USER_OFFLINE_QUIT));
        }
        return 0;
    }

    void leaveAll() {
        List<RtcConnection> mine = new ArrayList<>();
        synchronized (CHANNELS) {
            for (List<Member> members : CHANNELS.values()) {
                for (Member m : members) {
                    if (m.engine == this) {
                        mine.add(new RtcConnection(m.channelId, m.uid));
                    }
                }
            }
        }
        for (RtcConnection c : mine) {
            leave(c);
        }
    }

    private interface Event {
        void deliver(IRtcEngineEventHandler handler);
    }

    private static void post(IRtcEngineEventHandler handler, Event event) {
        if (handler == null) {
            return;
        }
        EVENTS.execute(() -> {
            try {
                event.deliver(handler);
            } catch (RuntimeException e) {
                // The real service's thread survives a failing handler too.
                Log.e("RtcEngine", "event handler failed", e);
            }
        });
    }
}
