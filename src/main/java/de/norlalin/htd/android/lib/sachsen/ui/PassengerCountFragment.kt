/*
 * Lets the user pick how many passengers travel on a given Verbindung and hands that count on to
 * MenuFragment. The Verbindung arrives through the arguments Bundle that newInstance fills and
 * onCreate reads, so the fragment has to be created through newInstance. The counter view is
 * seeded from passengerCount in onViewCreated, and the next button writes the counter's value back
 * before switching, so a view rebuilt for the same instance starts at the last chosen count rather
 * than at 1.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.ausk.Verbindung
import de.norlalin.htd.android.lib.databinding.FragmentSmPassengerCountBinding

class PassengerCountFragment : FragmentBase() {

    lateinit var verbindung: Verbindung

    private val binding: FragmentSmPassengerCountBinding by viewBinding(FragmentSmPassengerCountBinding::bind)

    var passengerCount = 1

    override fun getTAG() = "PassengerCount"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "verbindung" argument this cast throws, because null cannot be cast to the
        // non-null Verbindung type.
        verbindung = arguments?.getSerializable("verbindung") as Verbindung
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sm_passenger_count, container, false)
    }

    override fun onResume() {
        super.onResume()
        updateHeader(getString(R.string.lbl_passenger))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.passengerCounter.setStartCounterValue(passengerCount)

        binding.nextBtn.setBrandedBackgroundTint(resources.getColor(R.color.hintGreen))
        binding.nextBtn.setOnClickListener {
            passengerCount = binding.passengerCounter.getCounterValue()
            switch2Next(MenuFragment.newInstance(verbindung, passengerCount))
        }
    }

    override fun reset(): FragmentBase? = null

    companion object {
        fun newInstance(verbindung: Verbindung) = PassengerCountFragment().apply {
            arguments = Bundle().apply {
                putSerializable("verbindung", verbindung)
            }
        }
    }
}
