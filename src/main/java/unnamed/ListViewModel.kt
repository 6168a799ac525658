/*
 * Loads a short ranking list in the background and publishes it through two LiveData streams: a
 * state that moves from LOADING to FINISH or ERROR, and the mapped items. Both loaders go through
 * load, which sets the state and runs the given suspend block in viewModelScope.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * The short rankings of the home page: this month's clue ranking and the DM ranking.
 */
class ListViewModel : BaseViewModel() {

    enum class ResultState { LOADING, FINISH, ERROR }

    private val _resultState = MutableLiveData<ResultState>()
    val resultState: LiveData<ResultState> get() = _resultState

    private val _items = MutableLiveData<List<ListItem>>()
    val items: LiveData<List<ListItem>> get() = _items

    /**
     * monthStart is midnight at the start of day 1 of the current month, in the default time zone.
     */
    fun loadClueTopList() = load {
        val monthStart = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), 1, 0, 0, 0)
        }.timeInMillis
        // blockingFirst waits on the Rx stream, so it runs on Dispatchers.IO; a null page becomes
        // an empty list.
        withContext(Dispatchers.IO) { ClueRepository.clueTopList(monthStart, 1, TOP_SIZE).blockingFirst() }
            .page.orEmpty().map { ListItem(it.avatar, it.index, it.name, it.indexName, it.total, it.verifiedTotal, it) }
    }

    fun loadDmTopList() = load {
        DanmuRepository.getDmTopInfos().map { ListItem(it.avatar, it.index, it.name, it.indexName, it.total, it.joinBuddy, it) }
    }

    private fun load(block: suspend () -> List<ListItem>) {
        _resultState.value = ResultState.LOADING
        viewModelScope.launch {
            try {
                // Items are set before FINISH, so an observer of FINISH already sees the new list;
                // on an exception the old items stay and only the state changes.
                _items.value = block()
                _resultState.value = ResultState.FINISH
            } catch (e: Exception) {
                _resultState.value = ResultState.ERROR
            }
        }
    }

    companion object {
        private const val TOP_SIZE = 3
    }
}
