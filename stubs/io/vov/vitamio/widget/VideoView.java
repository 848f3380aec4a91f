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

/**
 * A plain View that draws nothing, unlike Vitamio's VideoView, which is a SurfaceView showing the
 * decoded picture.
 */
public class VideoView extends View {
	private static final int[] KBPS_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] KBPS_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private final MediaPlayer player = new MediaPlayer();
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
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			base = duration;
			playing = false;
			if (completionListener != null) {
				completionListener.onCompletion(player);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
		sizeListener = listener;
	}

	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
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
		final Object current = job = new Object();
		new Thread(new Runnable() {
			@Override
			public void run() {
				long[] parsed;
				try (InputStream in = open()) {
					parsed = parse(in.readAllBytes());
				} catch (Exception e) {
					parsed = null;
				}
				final long[] media = parsed;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (job == current) {
							prepared(media);
						}
					}
				});
			}
		}).start();
	}

	private InputStream open() throws IOException {
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equals("file")) {
			return new FileInputStream(uri.getPath());
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection.getInputStream();
	}

	private void prepared(long[] media) {
		if (media == null) {
			if (errorListener != null) {
				errorListener.onError(player, 1, 0);
			}
			return;
		}
		duration = media[0];
		videoWidth = (int) media[1];
		videoHeight = (int) media[2];
		prepared = true;
		base = Math.min(base, duration);
		startTime = SystemClock.uptimeMillis();
		schedule();
		if (sizeListener != null) {
			sizeListener.doMyThings();
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(player);
		}
	}

	/** {duration ms, width, height} */
	private static long[] parse(byte[] bytes) throws IOException {
		long[] media = { -1, 0, 0 };
		// Only MP4 files and MPEG layer III audio are read here; any other media fails preparation
		// and reaches onError, whereas Vitamio decodes most common formats.
		if (bytes.length > 8 && text(bytes, 4).equals("ftyp")) {
			boxes(bytes, 0, bytes.length, media);
		} else {
			int position = text(bytes, 0).startsWith("ID3")
					? 10 + ((bytes[6] & 127) << 21 | (bytes[7] & 127) << 14 | (bytes[8] & 127) << 7 | bytes[9] & 127) : 0;
			while ((bytes[position] & 255) != 255 || (bytes[position + 1] & 0xE0) != 0xE0) {
				position++;
			}
			int kbps = ((bytes[position + 1] & 24) == 24 ? KBPS_V1 : KBPS_V2)[(bytes[position + 2] & 255) >> 4];
			if ((bytes[position + 1] & 6) != 2 || kbps == 0 || (bytes[position + 2] & 12) == 12) {
				throw new IOException("not a layer III frame");
			}
			int end = bytes.length >= 128 && text(bytes, bytes.length - 128).startsWith("TAG") ? bytes.length - 128
					: bytes.length;
			media[0] = (end - position) * 8L / kbps;
		}
		if (media[0] < 0) {
			throw new IOException("no duration");
		}
		return media;
	}

	private static void boxes(byte[] bytes, int start, int end, long[] media) {
		while (start + 8 <= end) {
			long size = u32(bytes, start);
			int content = start + 8;
			if (size == 1) {
				size = u32(bytes, content) << 32 | u32(bytes, content + 4);
				content += 8;
			} else if (size == 0) {
				size = end - start;
			}
			if (size < content - start) {
				return;
			}
			size = Math.min(size, end - start);
			String type = text(bytes, start + 4);
			int version = type.endsWith("hd") && bytes[content] == 1 ? 1 : 0;
			if (type.equals("moov") || type.equals("trak")) {
				boxes(bytes, content, (int) (start + size), media);
			} else if (type.equals("mvhd")) {
				long units = version == 1 ? u32(bytes, content + 24) << 32 | u32(bytes, content + 28)
						: u32(bytes, content + 16);
				media[0] = units * 1000 / u32(bytes, content + 12 + 8 * version);
			} else if (type.equals("tkhd") && media[1] == 0) {
				int sizeAt = content + 76 + 12 * version;
				media[1] = u32(bytes, sizeAt) >> 16;
				media[2] = u32(bytes, sizeAt + 4) >> 16;
			}
			start += size;
		}
	}

	private static long u32(byte[] bytes, int position) {
		return (bytes[position] & 255L) << 24 | (bytes[position + 1] & 255) << 16 | (bytes[position + 2] & 255) << 8
				| bytes[position + 3] & 255;
	}

	private static String text(byte[] bytes, int position) {
		return new String(bytes, position, Math.min(4, bytes.length - position), StandardCharsets.ISO_8859_1);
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

	/**
	 * Reports 100 as soon as preparation ends, because the whole file is read first; Vitamio
	 * reports the share buffered so far.
	 */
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
