// Stand-in for Vitamio's MediaPlayer (io.vov.vitamio, a native player): the type its listeners receive.
package io.vov.vitamio;

public class MediaPlayer {
	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
