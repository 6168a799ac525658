package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models that the screens get through Koin; the arguments come from getViewModelArgs().
 */
val appModules = module {
    single { LoginRepository }
    viewModel { LoginViewModel(get()) }
    viewModel { (ticket: String) -> BindPhoneViewModel(ticket, get()) }
    viewModel { InviteStatisticsViewModel() }
    viewModel { InviteDocViewModel() }
    viewModel { PullNewUserCategoryViewModel() }
    viewModel { (couponDefId: Long) -> PullNewUserViewModel(couponDefId) }
}
