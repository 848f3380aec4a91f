// Stand-in for the modified Vitamio VideoView (io.vov.vitamio.widget, a native player): takes duration and
// video size from the media's own header (MP4 mvhd/tkhd, CBR MP3 frame header) and plays on a clock.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class VideoView extends View {
	private static final int[] KBPS_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] KBPS_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private final MediaPlayer mp = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MySizeChangeLinstener sizeListener;
	private Uri uri;
	private Map<String, String> headers;
	/** The current preparation; null when stopped. */
	private Object job;
	private boolean prepared, playing;
	/** Play position in ms is base, plus the time since startTime while playing. */
	private long duration, base, startTime;
	private int videoWidth, videoHeight;
	private final Runnable completion = () -> {
		base = duration;
		playing = false;
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		sizeListener = l;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		stopPlayback();
		this.uri = uri;
		this.headers = headers;
		resume();
	}

	public void resume() {
		if (job != null || uri == null) {
			return;
		}
		Object j = job = new Object();
		new Thread(() -> {
			long[] media;
			try (InputStream in = open()) {
				media = parse(in.readAllBytes());
			} catch (Exception e) {
				media = null;
			}
			long[] m = media;
			handler.post(() -> {
				if (job == j) {
					prepared(m);
				}
			});
		}).start();
	}

	private InputStream open() throws IOException {
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equals("file")) {
			return new FileInputStream(uri.getPath());
		}
		HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				c.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		return c.getInputStream();
	}

	private void prepared(long[] m) {
		if (m == null) {
			if (errorListener != null) {
				errorListener.onError(mp, 1, 0);
			}
			return;
		}
		duration = m[0];
		videoWidth = (int) m[1];
		videoHeight = (int) m[2];
		prepared = true;
		base = Math.min(base, duration);
		startTime = SystemClock.uptimeMillis();
		schedule();
		if (sizeListener != null) {
			sizeListener.doMyThings();
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
	}

	/** {duration ms, width, height} */
	private static long[] parse(byte[] b) throws IOException {
		long[] m = { -1, 0, 0 };
		if (b.length > 8 && text(b, 4).equals("ftyp")) {
			boxes(b, 0, b.length, m);
		} else {
			int i = text(b, 0).startsWith("ID3")
					? 10 + ((b[6] & 127) << 21 | (b[7] & 127) << 14 | (b[8] & 127) << 7 | b[9] & 127) : 0;
			while ((b[i] & 255) != 255 || (b[i + 1] & 0xE0) != 0xE0) {
				i++;
			}
			int kbps = ((b[i + 1] & 24) == 24 ? KBPS_V1 : KBPS_V2)[(b[i + 2] & 255) >> 4];
			if ((b[i + 1] & 6) != 2 || kbps == 0 || (b[i + 2] & 12) == 12) {
				throw new IOException("not a layer III frame");
			}
			int end = b.length >= 128 && text(b, b.length - 128).startsWith("TAG") ? b.length - 128 : b.length;
			m[0] = (end - i) * 8L / kbps;
		}
		if (m[0] < 0) {
			throw new IOException("no duration");
		}
		return m;
	}

	private static void boxes(byte[] b, int start, int end, long[] m) {
		while (start + 8 <= end) {
			long size = u32(b, start);
			int c = start + 8;
			if (size == 1) {
				size = u32(b, c) << 32 | u32(b, c + 4);
				c += 8;
			} else if (size == 0) {
				size = end - start;
			}
			if (size < c - start) {
				return;
			}
			size = Math.min(size, end - start);
			String type = text(b, start + 4);
			int v1 = type.endsWith("hd") && b[c] == 1 ? 1 : 0;
			if (type.equals("moov") || type.equals("trak")) {
				boxes(b, c, (int) (start + size), m);
			} else if (type.equals("mvhd")) {
				long d = v1 == 1 ? u32(b, c + 24) << 32 | u32(b, c + 28) : u32(b, c + 16);
				m[0] = d * 1000 / u32(b, c + 12 + 8 * v1);
			} else if (type.equals("tkhd") && m[1] == 0) {
				int w = c + 76 + 12 * v1;
				m[1] = u32(b, w) >> 16;
				m[2] = u32(b, w + 4) >> 16;
			}
			start += size;
		}
	}

	private static long u32(byte[] b, int i) {
		return (b[i] & 255L) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | b[i + 3] & 255;
	}

	private static String text(byte[] b, int i) {
		return new String(b, i, Math.min(4, b.length - i), StandardCharsets.ISO_8859_1);
	}

	private void schedule() {
		handler.removeCallbacks(completion);
		if (isPlaying()) {
			handler.postAtTime(completion, startTime + duration - base);
		}
	}

	public void start() {
		if (!playing) {
			playing = true;
			startTime = SystemClock.uptimeMillis();
		}
		schedule();
	}

	public void pause() {
		base = getCurrentPosition();
		playing = false;
		schedule();
	}

	public void seekTo(long ms) {
		base = prepared ? Math.max(0, Math.min(ms, duration)) : ms;
		startTime = SystemClock.uptimeMillis();
		schedule();
	}

	public boolean isPlaying() {
		return prepared && playing;
	}

	public long getCurrentPosition() {
		return isPlaying() ? Math.min(duration, base + SystemClock.uptimeMillis() - startTime) : base;
	}

	public long getDuration() {
		return prepared ? duration : -1;
	}

	public int getBufferPercentage() {
		return prepared ? 100 : 0;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void stopPlayback() {
		handler.removeCallbacks(completion);
		job = null;
		prepared = false;
		playing = false;
	}
}
