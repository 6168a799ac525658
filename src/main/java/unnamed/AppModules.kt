/*
 * Registers the screens' view models with Koin, each created for its owner, and registers
 * LoginRepository once as a single. Entries with a lambda parameter take the value passed at
 * injection, in that position and type: a page name, a ticket, or a coupon id as Long. get()
 * resolves a dependency from this graph.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models that the screens get through Koin; the arguments come from getViewModelArgs().
 */
val appModules = module {
    viewModel { DmListViewModel() }
    viewModel { (pageName: String) -> AddDMViewModel(pageName) }
    viewModel { (pageName: String) -> DmUploadViewModel(pageName) }
    single { LoginRepository }
    viewModel { LoginViewModel(get()) }
    viewModel { (ticket: String) -> BindPhoneViewModel(ticket, get()) }
    viewModel { ClueViewModel() }
    viewModel { SpreadClueMessageViewModel() }
    viewModel { InviteStatisticsViewModel() }
    viewModel { InviteDocViewModel() }
    viewModel { PullNewUserCategoryViewModel() }
    viewModel { (couponDefId: Long) -> PullNewUserViewModel(couponDefId) }
    viewModel { PromotionViewModel() }
    viewModel { ListViewModel() }
    viewModel { UserInfoViewModel(get()) }
    viewModel { FilterViewModel() }
    viewModel { SentRewardListViewModel() }
}
