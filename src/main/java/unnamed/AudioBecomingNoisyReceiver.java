/*
 * Filters broadcasts down to the audio-becoming-noisy action and reposts them onto the given
 * handler. There, run calls the player's onAudioBecomingNoisy only while the owner's enabled flag
 * is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

// Receives the broadcast sent when audio is becoming noisy and notifies the player on the handler
public final class AudioBecomingNoisyReceiver extends BroadcastReceiver implements Runnable {
	
	public final AudioNoisyManager owner;
	public final Handler handler;
	public final androidx.media3.exoplayer.c player;
	
	public AudioBecomingNoisyReceiver(AudioNoisyManager owner, Handler handler, androidx.media3.exoplayer.c player){
		this.owner = owner;
		this.handler = handler;
		this.player = player;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent){
		// Posting this object defers the enabled check to the handler's thread, so the flag is
		// read when run executes, not when the broadcast arrives; other actions are ignored.
		if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) handler.post(this);
	}
	
	@Override
	public final void run(){
		if(owner.enabled) player.onAudioBecomingNoisy();
	}

}
