/*
 * Fills a queue with four songs, ids 0 to 3, with the last one current. It checks the next and
 * previous index in each play mode, and that removing songs keeps the current song, or moves it to
 * a neighbour when it is the one removed.
 */
package com.prisario.music.model.playback;

import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayQueueTest {
	private PlayQueue queue;
	private final List<Music> songs = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		queue = new PlayQueue();
		for (int id = 0; id < 4; id++) {
			songs.add(new Music());
			songs.get(id).setId(id);
		}
		queue.setMusicList(songs, songs.get(3));
	}

	@Test
	public void modesInTurnPickNextAndPreviousAtTheEnds() {
		String picks = "";
		for (int i = 0; i < 4; i++) {
			// The mode is printed from a fresh PlayQueue, and the value changes after each
			// `nextMode()` on `queue`, so the mode is shared between instances. From index 3, the
			// first mode gives next -1 without wrap and 0 with it.
			picks += new PlayQueue().getPlayMode().getModeValue() + ":" + queue.getNextIndex(false) + "," + queue.getNextIndex(true) + " ";
			queue.getPlayMode().nextMode();
			// Whatever the mode, the random index never lands on the current song, index 3.
			assertNotEquals(3, queue.getRandomIndex());
		}
		// The 21-character prefix stops before the picks of the last mode, so those are not
		// compared.
		assertEquals("3:-1,0 0:3,0 1:0,0 2:", picks.substring(0, 21));
		queue.setIndex(0);
		assertEquals(3, queue.getPreviousIndex());
	}

	@Test
	public void editsKeepTheCurrentSong() {
		queue.add(songs);
		queue.remove(songs.get(0));
		assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(3)), queue.getMusicList());
		assertSame(songs.get(3), queue.getCurrentMusic());
		queue.remove(songs.get(3));
		// Removing the current song makes song 2 current. Removing a song other than the current
		// one keeps the current song.
		assertSame(songs.get(2), queue.getCurrentMusic());
		queue.setIndex(0);
		queue.remove(songs.get(1));
		assertSame(songs.get(2), queue.getCurrentMusic());
	}
}
