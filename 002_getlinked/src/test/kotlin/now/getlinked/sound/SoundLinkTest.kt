package now.getlinked.sound

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import now.getlinked.link.LinkPair
import now.getlinked.sound.application.MacSoundLink
import now.getlinked.sound.application.PhoneSoundLink
import now.getlinked.sound.application.SoundBubble
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.sound.ports.MacSoundControls
import now.getlinked.sound.ports.PhoneSoundControls

@OptIn(ExperimentalCoroutinesApi::class)
class SoundLinkTest {
    private val pair = LinkPair()
    private var phoneSound = PhoneSound(listOf(PhoneVolume(PhoneStream.Media, 8, 15)), RingMode.Normal, hasMic = true)
    private val macApplied = mutableListOf<MacSoundChange>()
    private var macAllowed = true

    private fun kotlinx.coroutines.test.TestScope.sides(bubble: Boolean = true): Pair<MacSoundLink, PhoneSoundLink> {
        val clock = { testScheduler.currentTime }
        val mac = MacSoundLink(pair.mac, object : MacSoundControls {
            override fun apply(change: MacSoundChange) { macApplied += change }
        }, { macAllowed }, backgroundScope, clock)
        lateinit var phone: PhoneSoundLink
        phone = PhoneSoundLink(pair.phone, object : PhoneSoundControls {
            override fun apply(change: PhoneSoundChange) { phoneSound = phoneSound.with(change); phone.update(phoneSound) }
        }, { true }, backgroundScope, clock, bubble = { bubble })
        pair.open()
        mac.update(MacSound(level = 50, muted = false, alertLevel = 40, alertMuted = false))
        phone.update(phoneSound)
        return mac to phone
    }

    @Test
    fun `PH-16 the Mac silences the phone's ringer and turns its media down, and the phone's state comes back`() = runTest {
        val (mac, _) = sides()
        mac.change(pair.phonePeer.fingerprint, PhoneSoundChange.Ring(RingMode.Silent))
        mac.change(pair.phonePeer.fingerprint, PhoneSoundChange.Level(PhoneStream.Media, 3))
        advanceUntilIdle()
        assertEquals(RingMode.Silent, phoneSound.ringMode)
        assertEquals(3, phoneSound.volume(PhoneStream.Media)?.level)
        assertEquals(phoneSound, mac.phones.value[pair.phonePeer.fingerprint])
    }

    @Test
    fun `PH-17 the phone sets the Mac's level with a bubble, a quiet ask shows none, and a phone not allowed changes nothing`() = runTest {
        val (mac, phone) = sides()
        val bubbles = mutableListOf<SoundBubble>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { mac.bubbles.collect { bubbles += it } }
        advanceUntilIdle()
        phone.change(pair.macPeer.fingerprint, MacSoundChange.Step(2))
        advanceUntilIdle()
        assertEquals(listOf<MacSoundChange>(MacSoundChange.Step(2)), macApplied)
        assertEquals(listOf(SoundBubble("Pixel", MacSound(MacSound.stepped(50, 2), false, 40, false))), bubbles)
        macAllowed = false
        phone.change(pair.macPeer.fingerprint, MacSoundChange.Muted(true))
        advanceUntilIdle()
        assertEquals(1, macApplied.size)
        assertEquals(false, phone.macs.value[pair.macPeer.fingerprint]?.muted)
    }

    @Test
    fun `PH-17 a Mac that asked for no bubble changes the sound quietly`() = runTest {
        val (mac, phone) = sides(bubble = false)
        val bubbles = mutableListOf<SoundBubble>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { mac.bubbles.collect { bubbles += it } }
        advanceUntilIdle()
        phone.change(pair.macPeer.fingerprint, MacSoundChange.Muted(true))
        advanceUntilIdle()
        assertEquals(listOf<MacSoundChange>(MacSoundChange.Muted(true)), macApplied)
        assertEquals(emptyList(), bubbles)
    }
}
