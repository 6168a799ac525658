package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models that the screens get through Koin; the arguments come from getViewModelArgs().
 */
val appModules = module {
    viewModel { PromotionViewModel() }
    viewModel { ListViewModel() }
    viewModel { UserInfoViewModel(LoginRepository) }
    viewModel { FilterViewModel() }
}
