/*
 * Plays mono 16-bit PCM through an AudioTrack in one of two modes: a static track that holds a
 * whole clip and replays it, or a stream track fed chunk by chunk with playStream. The
 * constructors choose the mode, and mIsStatic records which one succeeded so that playSound and
 * playStream each refuse the wrong mode. Static clips come from a caller's array or are generated
 * as a sine or square wave on a worker thread started by onResume. onPause releases the track and
 * onResume rebuilds it with the same mode and size. Static helpers map scale steps and octaves to
 * frequencies.
 */
package com.mirivik.fukumoto.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.lang.reflect.Field;

/**
 * Acts as its own position listener so that a static track stops itself when playback reaches the
 * end marker.
 */
public class SoundPlayer implements AudioTrack.OnPlaybackPositionUpdateListener {

	/** ストリームタイプ */
	private final static int STREAM_TYPE = AudioManager.STREAM_MUSIC;

	/** チャンネル定義 */
	private final static int CHANNEL_CONFIG = CHANNEL_OUT_MONO();  // モノラル,リフレクション参照

	/** フォーマット定義 */
	private final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	/** sizeof( short ) */
	private final static int SIZE_OF_SHORT = 2;

	/**
	 * Count of audible scale steps; scaleToIndex maps them to 0 through 11.
	 */
	public final static int SCALE_NUM = 12;
	
	public enum WAVE_TYPE {
		WAVE_TYPE_SINE,
		WAVE_TYPE_SQUARE,
	}

	public enum SOUND_SCALE {
		NONE,		// 無音
		C ,			// ド
		CS,			// ド＃
		D ,			// レ
		DS,			// レ＃
		E ,			// ミ
		F ,			// ファ
		FS,			// ファ＃
		G ,			// ソ
		GS,			// ソ＃
		A ,			// ラ
		AS,			// ラ＃
		B ,			// シ
	}
	
	/**
	 * Octave-4 base table for calcFrequency; other octaves are derived from it by doubling or
	 * halving.
	 */
	public final static double SOUND_FREQ_4C  = 523.25;		// ド
	public final static double SOUND_FREQ_4CS = 554.37;		// ド＃
	public final static double SOUND_FREQ_4D  = 587.33;		// レ
	public final static double SOUND_FREQ_4DS = 622.25;		// レ＃
	public final static double SOUND_FREQ_4E  = 659.26;		// ミ
	public final static double SOUND_FREQ_4F  = 698.46;		// ファ
	public final static double SOUND_FREQ_4FS = 739.99;		// ファ＃
	public final static double SOUND_FREQ_4G  = 783.99;		// ソ
	public final static double SOUND_FREQ_4GS = 830.61;		// ソ＃
	public final static double SOUND_FREQ_4A  = 880.00;		// ラ
	public final static double SOUND_FREQ_4AS = 932.33;		// ラ＃
	public final static double SOUND_FREQ_4B  = 987.77;		// シ

	/**
	 * Null when creation failed or after finishSound; every play, stop and write method checks for
	 * this first.
	 */
	private AudioTrack mAudioTrack = null;
	
	/**
	 * Length of the static clip in shorts. It stays 0 for stream tracks, which is how onResume
	 * picks the mode to rebuild.
	 */
	private int mBufferSize = 0;			// バッファサイズ
	/**
	 * True only after a static track was actually created, false after a stream track.
	 */
	private boolean mIsStatic = false;		// 固定サイズモード
	
	/** 音データ生成に使用するもの */
	private int mRate;				// サンプリングレート
	/**
	 * These are set only by the generating constructor; mFreq otherwise stays 0, so onResume does
	 * not regenerate.
	 */
	private int mPlayTime;			// 再生時間
	private WAVE_TYPE mType;		// 音種別
	private double mFreq;			// 周波数
	
	/** コンストラクタ */
	public SoundPlayer( int rate ) {
		mRate = rate;
		mAudioTrack = createStreamAudioTrack();
	}
	
	/** コンストラクタ */
	public SoundPlayer( int rate, int bufferSize ) {
		mRate = rate;
		mAudioTrack = createStaticAudioTrack( bufferSize );
	}
	
	/** コンストラクタ */
	public SoundPlayer( int playTime, WAVE_TYPE type, double freq ) {

		// サンプリングレートは固定
		mRate = AudioTrack.getNativeOutputSampleRate( STREAM_TYPE );

		// パラメーター保存
		mPlayTime = playTime;
		// Only the parameters are stored here; the samples are generated later by onResume on a
		// worker thread, so playSound has nothing to play before that.
		mType = type;
		mFreq = freq;
		
		// バッファサイズ
		int bufferSize = (mRate * mPlayTime) / 1000;
		
		// 生成
		mAudioTrack = createStaticAudioTrack( bufferSize );
	}
	
	/** サウンドデータ指定コンストラクタ */
	public SoundPlayer( int rate, short[] soundData ) {
		
		// With null data no track is created, so every later play or stop call returns false.
		if ( soundData == null ) {
			return;
		}

		mRate = rate;
		int bufferSize = soundData.length;
		// The track is sized from the array length, so the whole array fits when it is written
		// below.
		mAudioTrack = createStaticAudioTrack( bufferSize );
		
		setSoundData( soundData );
	}

	/**
	 * Synchronized with finishSound, so a write from the worker thread cannot interleave with
	 * release. Playback is stopped first, then every sample is written from index 0. Does nothing
	 * for a null track or null data.
	 */
	public synchronized void setSoundData( short[] soundData ) {
		
		if ( mAudioTrack == null ) {
			return;
		}
		
		if ( soundData == null ) {
			return;
		}
		
		// 既存を停止
		stopSound();

		int bufferSize = soundData.length;
		mAudioTrack.write( soundData, 0, bufferSize );
	}
	
	/**
	 * Releases the native track if the owner never called onPause.
	 */
	@Override
	protected void finalize() {
		
		// 放出を確実に行う
		finishSound();

		try {
			super.finalize();
		} catch	(Throwable e) {
			e.fillInStackTrace();
		}
	}

	/**
	 * Recreates the track after onPause released it, choosing static mode when a static size was
	 * recorded, then regenerates the tone in the background only when a frequency was given.
	 */
	public void	onResume() {
		
		// 生成
		if ( mAudioTrack == null ) {
			if ( mBufferSize > 0 ) {
				mAudioTrack = createStaticAudioTrack( mBufferSize );	// 固定長
			} else {
				mAudioTrack = createStreamAudioTrack();	// 可変長
			}
		}
		
		if ( mAudioTrack != null && mFreq > 0.0 ) {
			// 音データ作成させる
			new Thread( new RunSetSoundData() ).start();
		}
	}
	
	/**
	 * Releases the track; onResume must run before anything plays again.
	 */
	public void onPause() {
		finishSound();
	}
	
	/**
	 * 設定値からバッファサイズを計算　および　AudioTrack生成
	 * Mode.STATICのみで使用すること。-> setNotificationMarkerPosition()を使うため。
	 */
	private AudioTrack createStaticAudioTrack( int bufferSize ) {

		// フィールドに保存
		mBufferSize = bufferSize;

		// バッファサイズ（バイトサイズ）計算
		int	minBufferSize = calcMinBufferSize( bufferSize );

		// A 0 here means the platform size query failed. mBufferSize was already stored, so
		// onResume will try static mode again.
		if ( minBufferSize == 0 ) {
			// バッファサイズ確保に失敗
			return null;
		}

		AudioTrack	audioTrack = null;
		try {
			// Constructor exceptions are swallowed: null is returned and mIsStatic keeps its
			// previous value.
			audioTrack = new AudioTrack(
					STREAM_TYPE,					// オーディオストリームの種類
					mRate,							// サンプリングレート
					CHANNEL_CONFIG,					// チャンネル
					AUDIO_FORMAT,					// フォーマット
					minBufferSize,					// バッファサイズ
					AudioTrack.MODE_STATIC );		// バッファモード

			// リスナー設定
			audioTrack.setPlaybackPositionUpdateListener( this );

			mIsStatic = true;
		} catch ( Exception e ) {
			// なにもしない
			e.fillInStackTrace();
		}

		return audioTrack;
	}

	/**
	 * Passing 0 to calcMinBufferSize means the stream track gets exactly the platform minimum
	 * buffer.
	 */
	private AudioTrack	createStreamAudioTrack() {

		// バッファサイズ（バイトサイズ）計算
		int	minBufferSize = calcMinBufferSize( 0 );

		if ( minBufferSize == 0 ) {
			// バッファサイズ確保に失敗
			return null;
		}

		AudioTrack	audioTrack = null;
		try {
			audioTrack = new AudioTrack(
					STREAM_TYPE,					// オーディオストリームの種類
					mRate,							// サンプリングレート
					CHANNEL_CONFIG,					// チャンネル
					AUDIO_FORMAT,					// フォーマット
					minBufferSize,					// バッファサイズ
					AudioTrack.MODE_STREAM );		// バッファモード

			mIsStatic = false;
		} catch ( Exception e  ) {
			// なにもしない
			e.fillInStackTrace();
		}

		return audioTrack;
	}

	/**	引数のバッファサイズから最小バッファサイズ（バイトサイズ）を計算 */
	public int calcMinBufferSize( int bufferSize ) {

		// バッファサイズ（バイトサイズ）計算
		int	minBufferSize = AudioTrack.getMinBufferSize( mRate, CHANNEL_CONFIG, AUDIO_FORMAT );
		// A negative value is an error code from getMinBufferSize and becomes 0, which callers
		// treat as failure. Otherwise it is raised to fit the requested samples: 22050 shorts need
		// 44100 bytes, so a smaller platform minimum becomes 44100.
		if ( minBufferSize < 0 ) {
			minBufferSize = 0;
		} else if ( minBufferSize < ( bufferSize * SIZE_OF_SHORT ) ) {
			// バッファサイズが足りないときは変更
			minBufferSize = ( bufferSize * SIZE_OF_SHORT );
		}
		
		return minBufferSize;
	}

	/**
	 * Works only in stream mode. Playback starts on the first write if the track is not already
	 * playing. offset and bufferSize count shorts. Returns false, without writing, for a missing
	 * track, a static track or a null buffer.
	 */
	public boolean playStream( short[] soundBuffer, int offset, int bufferSize ) {

		if ( mAudioTrack == null ) {
			return false;
		}

		if ( mIsStatic ) {
			// 動作モードが違う
			return false;
		}
	
		// バッファチェック
		if ( soundBuffer == null ) {
			return false;
		}

		// 再生状態かチェック
		if ( mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING ) {
			mAudioTrack.play();
		}

		// 書き込み
		mAudioTrack.write( soundBuffer, offset, bufferSize );

		return true;
	}
	
	/** 音を鳴らす処理 */
	public boolean playSound() {
		
		if ( mAudioTrack == null ) {
			return false;
		}
		
		// Stream tracks have no stored clip to replay; they use playStream instead.
		if ( mIsStatic == false ) {
			return false;
		}
		
		// 初期化状態をチェック
		if ( mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED ) {
			// After stopping, the clip is rewound with reloadStaticData and the marker is set at
			// mBufferSize frames, which is one short per mono 16-bit frame. Then play starts.
			// Reaching the marker calls onMarkerReached, which stops the track so that the next
			// playSound starts from the beginning.
			return false;
		}

		// 前のを停止
		stopSound();

		// 書き込み済みデータを先頭から再生できるようにする
		mAudioTrack.reloadStaticData();
		
		// 終了マーカー位置設定
		mAudioTrack.setNotificationMarkerPosition( mBufferSize );

		// 再生開始
		mAudioTrack.play();

		return true;
	}

	/**
	 * 鳴っている音を停止する。
	 */
	public boolean	stopSound() {
		
		// Returns false when there is no usable track, and true when the track was stopped now or
		// was already stopped.
		if ( mAudioTrack == null ) {
			return false;
		}
		
		// 初期化状態をチェック
		if ( mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED ) {
			return false;
		}
		
		// 再生状態かチェック
		if ( mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED ) {
			return true;
		}
		
		// 停止
		mAudioTrack.stop();
		
		return true;
	}

	/** 音の再生終了 */
	@Override
	public void onMarkerReached( AudioTrack track ) {			// implementsに必要

		// 再生終了
		stopSound();
	}

	/** 周期通知（未使用） */
	@Override
	public void onPeriodicNotification( AudioTrack track ) {	// implementsに必要

	}

	/**
	 * 後始末
	 */
	private synchronized void finishSound() {

		// リソース開放
		if ( mAudioTrack != null ) {
			// Nulling the field after release turns the other methods into no-ops and lets
			// onResume build a new track.
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
	
	/** 音データの生成と設定 */
	private void createAndSetSoundData( int rate, int playTime, WAVE_TYPE type, double freq ) {
		
		// チェック
		if ( mAudioTrack == null ) {
			// Returns early when no track exists, for example after a failed creation or after
			// onPause.
			return;
		}

		// 音データ生成
		int bufferSize = (rate * playTime) / 1000;
		short[] soundBuffer = null;
		switch ( type ) {
			case WAVE_TYPE_SINE:
				soundBuffer = createSineWave( rate, bufferSize, freq );
				break;
			case WAVE_TYPE_SQUARE:
				soundBuffer = createSquareWave( rate, bufferSize, freq );
				break;
			default:
				return;
		}
		
		setSoundData( soundBuffer );
	}

	/**
	 * スケールとオクターブから周波数を算出
	 */
	public static double calcFrequency( SOUND_SCALE scale, int oct ) {

		// NONE falls through to the default and gets the A frequency rather than silence.
		double freq = 0.0;
		switch ( scale ) {
			case C :
				freq = SOUND_FREQ_4C;
				break;
			case CS:
				freq = SOUND_FREQ_4CS;
				break;
			case D :
				freq = SOUND_FREQ_4D;
				break;
			case DS:
				freq = SOUND_FREQ_4DS;
				break;
			case E :
				freq = SOUND_FREQ_4E;
				break;
			case F :
				freq = SOUND_FREQ_4F;
				break;
			case FS:
				freq = SOUND_FREQ_4FS;
				break;
			case G :
				freq = SOUND_FREQ_4G;
				break;
			case GS:
				freq = SOUND_FREQ_4GS;
				break;
			case A :
				freq = SOUND_FREQ_4A;
				break;
			case AS:
				freq = SOUND_FREQ_4AS;
				break;
			case B :
				freq = SOUND_FREQ_4B;
				break;
			default:
				freq = SOUND_FREQ_4A;
				break;
		}

		// Each octave above 4 doubles the frequency and each octave below halves it: A with oct 5
		// gives 1760.0, and A with oct 3 gives 440.0.
		while ( oct > 4 ) {
			freq *= 2.0;
			oct --;
		}
		
		while ( oct < 4 ) {
			freq /= 2.0;
			oct ++;
		}
		
		return freq;
	}

	/** スケールをインデックスに変換 */
	public static int	scaleToIndex( SOUND_SCALE scale ) {
		// スケール別のインデックス
		int	idx = -1;
		// NONE, or any step not listed, returns -1.
		switch ( scale ) {
			case C:		// ド
				idx = 0;
				break;
			case CS:	// ド＃
				idx = 1;
				break;
			case D:		// レ
				idx = 2;
				break;
			case DS:	// レ#
				idx = 3;
				break;
			case E:		// ミ
				idx = 4;
				break;
			case F:		// ファ
				idx = 5;
				break;
			case FS:	// ファ＃
				idx = 6;
				break;
			case G:		// ソ
				idx = 7;
				break;
			case GS:	// ソ＃
				idx = 8;
				break;
			case A:		// ラ
				idx = 9;
				break;
			case AS:	// ラ＃
				idx = 10;
				break;
			case B:		// シ
				idx = 11;
				break;
			default:
				break;
		}
		
		return idx;
	}

	
	/**
	 * サイン波の作成
	 */
	public static short[] createSineWave( int rate, int bufferSize, double freq ) {
		
		short[] soundBuffer = new short[ bufferSize ];
		
		// サイン波を作成
		double radian = 0.0;							// 位相
		// At 880 Hz and 44100 Hz the phase advances about 0.01995 cycle per sample, or about
		// 0.1254 rad. Whole cycles are dropped, since they do not change the values at the sample
		// points.
		double dr = getDecimal( freq * ( 1.0 / rate ) ) * 2 * Math.PI;	// １サンプリング毎の位相の進み[rad]
		for ( int i = 0; i < bufferSize; i ++ ) {
			// The peak is the largest positive short, so it never wraps.
			soundBuffer[ i ] = (short)( Math.sin( radian ) * Short.MAX_VALUE );	// ショートの範囲でデータを作成
			radian += dr;					// 繰り返すとぐるぐる回る（波が生成される）
		}
		
		return soundBuffer;
	}

	/**
	 * 矩形波の作成
	 */
	public static short[] createSquareWave( int rate, int bufferSize, double freq ) {

		short[] soundBuffer = new short[ bufferSize ];

		double round = 0.0;
		// round is the position within the current cycle and is kept in [0, 1).
		double dr = getDecimal( freq * ( 1.0 / rate ) );		// １サンプリング毎の周期の進み（周期に対する割合）
		for ( int i = 0; i < bufferSize; i ++ ) {
			// The first half of each cycle is high and the second half is low. At 11025 Hz and a
			// rate of 44100, dr is 0.25, which gives high, high, low, low.
			if ( round < 0.5 ) {
				soundBuffer[ i ] =  Short.MAX_VALUE;	// ショートの範囲でデータを作成
			} else {
				soundBuffer[ i ] = -Short.MAX_VALUE;	// ショートの範囲でデータを作成
			}
			round = getDecimal( round + dr );
		}

		return soundBuffer;
	}

	/**
	 * 数値の小数部分を取り出して返す
	 * @param	value	元数値
	 * @return	小数部分
	 */
	private static final double getDecimal( double value ) {
		// Always in [0, 1), even for negative input: -0.25 gives 0.75.
		return ( value - Math.floor( value ) );
	}
	
	/**
	 * スレッド内の音セット処理
	 */
	private class RunSetSoundData implements Runnable {
		@Override
		public void run() {
			// Reads the fields when it runs, on its own thread, so onResume returns without
			// waiting for the samples.
			createAndSetSoundData( mRate, mPlayTime, mType, mFreq );
		}
	}

	
	/**
	 * AudioFormat.CHANNEL_OUT_MONOをリフレクションで取得する。
	 * 取得できないときは1を返す。
	 */
	public static int CHANNEL_OUT_MONO() {

		// モノラル
		int mono = 1;
		
		// モノラルの定義
		Field field;
		try {
			// Looked up by name; if the field is absent the fallback value of 1 is returned.
			field = AudioFormat.class.getField( "CHANNEL_OUT_MONO" );
		} catch (NoSuchFieldException e) {
			return mono;
		}
		
		if ( field == null ) {
			return mono;
		}
		
		try {
			// The receiver is null because the field is static; an access failure keeps the
			// fallback of 1.
			mono = field.getInt( null );
		} catch ( IllegalAccessException e ) {
		}
		
		return mono;
	}

}
