package jobedit

import dagger.Module
import pelrivel.ManagePelrivelModule

/**
 * The job editor's pickers and dialog channels are the entry editor's.
 */
@Module
class ManageJobModule : ManagePelrivelModule()
