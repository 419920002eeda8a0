/*
 * Checks SoundPlayer's static helpers for wave data and note pitches, then the AudioTrack it keeps
 * in mAudioTrack, which track() reads through reflection. A player built with sample data plays a
 * static clip, while one built with only a sample rate plays in stream mode, and each mode refuses
 * the other's calls. The shadow registered in @Config records the size of each 16-bit write, so
 * the stream test can see how many samples reached the track.
 */
package com.mirivik.fukumoto.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.mirivik.fukumoto.lib.SoundPlayer.SOUND_SCALE;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/** SoundPlayer: wave data, pitches of a scale, and its AudioTrack in static and stream mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPlayerTest.ShortWritingAudioTrack.class)
public class SoundPlayerTest {
	/** Robolectric's AudioTrack with the platform's write of 16-bit samples, which it leaves out. */
	@Implements(AudioTrack.class)
	public static class ShortWritingAudioTrack extends ShadowAudioTrack {
		/**
		 * Static because Robolectric creates the shadow instances itself, so a test cannot reach
		 * them directly.
		 */
		static final List<Integer> sWritten = new ArrayList<>();

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			sWritten.add(size);
			// Returning the full size reports every sample as written.
			return size;
		}
	}

	private static AudioTrack track(SoundPlayer player) {
		return ReflectionHelpers.getField(player, "mAudioTrack");
	}

	@Test
	public void sineAndSquareWavesFollowTheirFrequency() {
		// At 8000 Hz a 1000 Hz sine takes 8 samples per cycle, so 23169 is 32767 times sin 45
		// degrees.
		assertArrayEquals(new short[] { 0, 23169, 32767, 23169, 0, -23169, -32767, -23169 },
			SoundPlayer.createSineWave(8000, 8, 1000));
		// A 2000 Hz square wave has 4 samples per cycle, 2 high and 2 low, so 6 samples end on the
		// high half of a second cycle.
		assertArrayEquals(new short[] { 32767, 32767, -32767, -32767, 32767, 32767 },
			SoundPlayer.createSquareWave(8000, 6, 2000));
	}

	@Test
	public void frequenciesDoublePerOctaveAndScalesMapToTwelveIndices() {
		// A in octave 3 is 440 Hz and each octave up doubles it, so octave 5 gives 1760.
		assertEquals(1760.0, SoundPlayer.calcFrequency(SOUND_SCALE.A, 5), 1e-9);
		assertEquals(440.0, SoundPlayer.calcFrequency(SOUND_SCALE.A, 3), 1e-9);
		assertEquals(SoundPlayer.SOUND_FREQ_4C / 4, SoundPlayer.calcFrequency(SOUND_SCALE.C, 2), 1e-9);
		// With NONE, octave 4 returns SOUND_FREQ_4A.
		assertEquals(SoundPlayer.SOUND_FREQ_4A, SoundPlayer.calcFrequency(SOUND_SCALE.NONE, 4), 1e-9);
		assertEquals(0, SoundPlayer.scaleToIndex(SOUND_SCALE.C));
		assertEquals(SoundPlayer.SCALE_NUM - 1, SoundPlayer.scaleToIndex(SOUND_SCALE.B));
		assertEquals(-1, SoundPlayer.scaleToIndex(SOUND_SCALE.NONE));
	}

	@Test
	public void everySemitoneIsInEqualTemperamentWithA() {
		for (SOUND_SCALE scale : SOUND_SCALE.values()) {
			if (scale == SOUND_SCALE.NONE)	continue;
			// A sits at index 9, so C at index 0 is 440 x 2^(-9/12), about 261.63 Hz.
			double tempered = 440 * Math.pow(2, (SoundPlayer.scaleToIndex(scale) - 9) / 12.0);
			assertEquals(scale.name(), tempered, SoundPlayer.calcFrequency(scale, 3), 0.01);
		}
	}

	@Test
	public void aStaticClipPlaysStopsAndComesBackAfterAPause() {
		SoundPlayer player = new SoundPlayer(8000, SoundPlayer.createSineWave(8000, 800, 440));
		assertTrue(player.playSound());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track(player).getPlayState());
		assertTrue(player.stopSound());
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track(player).getPlayState());
		assertFalse(player.playStream(new short[4], 0, 4));

		AudioTrack old = track(player);
		// onPause releases the track and playSound then fails; onResume builds a new track, still
		// in static mode.
		player.onPause();
		assertNull(track(player));
		assertFalse(player.playSound());
		player.onResume();
		assertNotSame(old, track(player));
		assertEquals(AudioTrack.MODE_STATIC, ReflectionHelpers.<Integer>getField(track(player), "mDataLoadMode").intValue());
	}

	@Test
	public void streamModeWritesTheDataAndRefusesStaticCalls() {
		SoundPlayer player = new SoundPlayer(8000);
		assertFalse(player.playSound());
		// The list is static and outlives each test, so earlier writes are cleared before
		// counting.
		ShortWritingAudioTrack.sWritten.clear();
		// Only the 60 samples from offset 0 are written, and in a single write.
		assertTrue(player.playStream(new short[100], 0, 60));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track(player).getPlayState());
		assertEquals(List.of(60), ShortWritingAudioTrack.sWritten);
		assertFalse(player.playStream(null, 0, 0));
		// The cast picks the constructor that takes sample data; with null data, both playSound
		// and stopSound fail.
		SoundPlayer empty = new SoundPlayer(8000, (short[])null);
		assertFalse(empty.playSound());
		assertFalse(empty.stopSound());
	}
}
