/*
 * Presenter built by the fragment with its view and a DataManager; create and resume run no code.
 */
package asia.smallworld.UI.Sections.Resume.AddProject

import asia.smallworld.Data.DataManager

class AddProjectFragmentPresenter(val view: AddProjectFragmentContract.View, val dataManager: DataManager) :
    AddProjectFragmentContract.Presenter
{
    override fun create()
    {

    }

    override fun resume()
    {

    }
}
