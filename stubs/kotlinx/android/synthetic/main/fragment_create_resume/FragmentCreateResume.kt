// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_create_resume.
package kotlinx.android.synthetic.main.fragment_create_resume

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment

import asia.smallworld.R
import asia.smallworld.Widgets.DynamicComponentRecyclerView
import asia.smallworld.Widgets.TitledEditTextView

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * The Android Extensions plugin caches fragment views by id and clears that cache in
 * onDestroyView, but every read here repeats findViewById on the fragment's current view.
 */
val Fragment.createResumeEdtTitle: EditText get() = findViewOrNull(R.id.createResumeEdtTitle)
val Fragment.createResumeEdtSummary: EditText get() = findViewOrNull(R.id.createResumeEdtSummary)
val Fragment.createResumeTetFirstName: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetFirstName)
val Fragment.createResumeTetLastName: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetLastName)
val Fragment.createResumeTetMail: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetMail)
val Fragment.createResumeTetPhone: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetPhone)
val Fragment.createResumeTetBirthDate: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetBirthDate)
val Fragment.createResumeTetGender: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetGender)
val Fragment.createResumeTetNationality: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetNationality)
val Fragment.createResumeTetResidence: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetResidence)
val Fragment.createResumeTetMate: TitledEditTextView get() = findViewOrNull(R.id.createResumeTetMate)
val Fragment.createResumeAhvWorkHistory: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvWorkHistory)
val Fragment.createResumeAhvAcademicBackground: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvAcademicBackground)
val Fragment.createResumeAhvLanguageAbility: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvLanguageAbility)
val Fragment.createResumeAhvQualificationSkill: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvQualificationSkill)
val Fragment.createResumeAhvLink: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvLink)
val Fragment.createResumeAhvSelfIntroduction: DynamicComponentRecyclerView get() = findViewOrNull(R.id.createResumeAhvSelfIntroduction)
val Fragment.createResumeEditImage: View get() = findViewOrNull(R.id.createResumeEditImage)
val Fragment.createResumeBtnCreate: View get() = findViewOrNull(R.id.createResumeBtnCreate)
val Fragment.createResumeImgDP: ImageView get() = findViewOrNull(R.id.createResumeImgDP)
val Fragment.draftCheckBox: CompoundButton get() = findViewOrNull(R.id.draftCheckBox)
