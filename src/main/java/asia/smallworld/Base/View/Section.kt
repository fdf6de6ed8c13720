/*
 * Pairs a screen section's display title with an enum identifier, and builds such pairs from
 * Android string resources. A caller passes a Context and a SectionIdentifier to getSectionFrom.
 * That method stores the identifier in shared companion state, picks a string resource through a
 * when over the enum, and returns a new Section holding the resolved text and the identifier.
 * Section is Serializable, so an instance can travel in an Intent extra or a Bundle, and the title
 * travels as resolved text rather than as a resource id.
 */
package asia.smallworld.Base.View

import android.content.Context
import android.content.res.Resources

import asia.smallworld.R

import java.io.Serializable

/**
 * Mutable holder whose two properties are var and set only by the constructor, so code that
 * receives a Section can rename it or change its identifier afterwards. Serialization writes the
 * title String and the enum constant. A Section restored later keeps the title in the locale that
 * was active when it was built, even if the device language has changed since.
 */
class Section : Serializable {

    /**
     * Holds display text already looked up from resources, not a resource id. Several identifiers
     * resolve to the same text, so compare sectionIdentifier, not this, to tell sections apart.
     */
    var sectionName: String
    var sectionIdentifier: SectionIdentifier

    /**
     * There is no primary or no-argument constructor, so every Section must be given both a title
     * and an identifier.
     */
    constructor(sectionName: String, sectionIdentifier: SectionIdentifier) {
        this.sectionName = sectionName
        this.sectionIdentifier = sectionIdentifier
    }

    /**
     * The string argument is only a constructor parameter, not a property, so it is not kept on
     * the constant and cannot be read back. Code that needs text for a constant has name, or the
     * title from getSectionFrom. Since the text is not stored, SEARCH_FILTER and Search_FIlter,
     * which pass the same string, stay separate constants with different names and ordinals.
     */
    enum class SectionIdentifier(identifierName: String) {
        HOME("home"),
        RESUME("resume"),
        JOB_DETAIL("job_detail"),
        ACCOUNT_INFO("account_info"),
        BASIC_INFO("basic_info"),
        EXPERIENCE("Experience"),
        PREFRENCE("prefrence"),
        WORK_HISTORY("work_history"),
        ACADEMIC("academic"),
        LANGUAGE_ABILITY("language_ability"),
        QUALIFICATION("qualification"),
        SELF_INTRODUCTION("self_introduction"),
        LINK("link"),
        BOOKMARKEDUSERS("bookmarked"),
        CREATERESUME("createresume"),
        CREATEBLOG("createblog"),
        EDIT_PROFILE("edit_profile"),
        ROLE("role"),
        ADD_PROJECT("add_project"),
        LANGUAGE_CERTIFICATION("language_certification"),
        SETTING("setting"),
        INFORMATION("information"),
        APPLY_JOB("apply_job"),
        SEARCH_FILTER("search_filter"),
        SIGNUP("signup"),
        SEARCH_CATEGORY("search_category"),
        FORGOT_PASSWORD("forgot_password"),
        EVENT_DETAIL("event_detail"),
        NEW_PASSWORD("new_password"),
        COMPANY_DETAIL("company_detail"),
        OPTION_SELECTION("option_selection"),
        EVENT_LIST("event_list"),
        JOB_LIST("job_list"),
        COMPANY_LIST("company_list"),
        FOLLOWER_FOLLOWING("follower_following"),
        Search_FIlter("search_filter"),
        CHAT_RECIPIENT("chat_recipient"),
        CHAT("chat"),
        FEED_DETAIL("feed_detail"),
        SUGGESTION("suggestion"),
        OTHER_USER_PROFILE("other_user_profile"),
        /**
         * A constant added after this one without a matching branch in getSectionFrom receives the
         * home title through the else branch.
         */
        PROFILE("profile"),

    }

    //region -> Static Variables
    companion object {
        /**
         * Shared by every caller for the life of the process, and written only by getSectionFrom.
         * It is not part of any serialized Section, and it is null in a new process until the
         * first call. Access is not synchronized, so with calls on several threads it holds
         * whichever write happened last.
         */
        private var lastSectionIdentifier: SectionIdentifier? = null

        //endregion -> Static Variables

        fun getSectionFrom(context: Context, sectionIdentifier: SectionIdentifier): Section {
            // Set before any resource lookup, so the identifier is already stored even if
            // getString then throws for a missing resource.
            lastSectionIdentifier = sectionIdentifier
            // Looked up once and used by whichever branch runs. The text follows the given
            // Context's current configuration, so the title comes out in that Context's locale.
            val resources = context.resources

            // Declared without a value. Kotlin accepts this because every branch assigns it
            // exactly once before returning.
            val mySectionName: String
            when (sectionIdentifier) {
                SectionIdentifier.HOME -> {
                    // HOME has its own branch, but the same title is also produced by the else
                    // branch below.
                    mySectionName = resources.getString(R.string.section_title_home)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.RESUME -> {
                    mySectionName = resources.getString(R.string.section_title_resume)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.JOB_DETAIL -> {
                    mySectionName = resources.getString(R.string.section_title_job_detail)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.ACCOUNT_INFO -> {
                    mySectionName = resources.getString(R.string.section_title_account_info)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.BASIC_INFO -> {
                    mySectionName = resources.getString(R.string.section_title_account_info)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.EXPERIENCE -> {
                    mySectionName = resources.getString(R.string.section_title_experience)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.PREFRENCE -> {
                    mySectionName = resources.getString(R.string.section_title_prefrence)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.WORK_HISTORY -> {
                    mySectionName = resources.getString(R.string.section_title_work_history)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.ACADEMIC -> {
                    mySectionName = resources.getString(R.string.section_title_academic)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.LANGUAGE_ABILITY -> {
                    mySectionName = resources.getString(R.string.section_title_language_ability)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.QUALIFICATION -> {
                    mySectionName = resources.getString(R.string.section_title_qualification)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.LINK -> {
                    mySectionName = resources.getString(R.string.section_title_link)
                    return Section(mySectionName, sectionIdentifier)
                }

                SectionIdentifier.SELF_INTRODUCTION -> {
                    mySectionName = resources.getString(R.string.section_title_self_introduction)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.BOOKMARKEDUSERS -> {
                    mySectionName = resources.getString(R.string.section_title_bookmark_list)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.CREATERESUME -> {
                    // Reuses the resume title, so the resume screen and the screen for creating
                    // one show the same heading and differ only by identifier.
                    mySectionName = resources.getString(R.string.section_title_resume)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.CREATEBLOG -> {
                    mySectionName = resources.getString(R.string.section_title_blog_posting)
                    return Section(mySectionName, sectionIdentifier)
                }

                SectionIdentifier.EDIT_PROFILE -> {
                    mySectionName = resources.getString(R.string.section_title_blog_posting)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.ROLE -> {
                    mySectionName = resources.getString(R.string.section_title_role)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.ADD_PROJECT -> {
                    mySectionName = resources.getString(R.string.section_title_role)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.LANGUAGE_CERTIFICATION -> {
                    mySectionName = resources.getString(R.string.section_title_language_certification)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.SETTING -> {
                    mySectionName = resources.getString(R.string.section_title_setting)
                    return Section(mySectionName, sectionIdentifier)

                }
                SectionIdentifier.INFORMATION -> {
                    mySectionName = resources.getString(R.string.section_title_information)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.APPLY_JOB -> {
                    mySectionName = resources.getString(R.string.section_title_apply)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.SEARCH_FILTER -> {
                    mySectionName = resources.getString(R.string.section_title_job_search)
                    return Section(mySectionName, sectionIdentifier)

                }
                SectionIdentifier.SEARCH_CATEGORY -> {
                    // Shares the job-search title with SEARCH_FILTER, so the two sections show the
                    // same heading and differ only by identifier.
                    mySectionName = resources.getString(R.string.section_title_job_search)
                    return Section(mySectionName, sectionIdentifier)

                }
                SectionIdentifier.NEW_PASSWORD-> {
                    mySectionName = resources.getString(R.string.section_title_new_password)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.SIGNUP -> {
                    mySectionName = resources.getString(R.string.section_title_signup)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.FORGOT_PASSWORD -> {
                    mySectionName = resources.getString(R.string.section_title_forgot_password)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.EVENT_DETAIL -> {
                    mySectionName = resources.getString(R.string.section_title_event_detail)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.COMPANY_DETAIL -> {
                    mySectionName = resources.getString(R.string.section_title_company_detail)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.OPTION_SELECTION -> {
                    mySectionName = resources.getString(R.string.section_title_option_selection)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.EVENT_LIST -> {
                    mySectionName = resources.getString(R.string.section_title_event_list)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.JOB_LIST -> {
                    mySectionName = resources.getString(R.string.section_title_event_list)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.COMPANY_LIST -> {
                    mySectionName = resources.getString(R.string.section_title_event_list)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.Search_FIlter -> {
                    mySectionName = resources.getString(R.string.section_title_event_list)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.CHAT_RECIPIENT ->{
                    mySectionName = resources.getString(R.string.section_title_chat)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.FEED_DETAIL ->{
                    mySectionName = resources.getString(R.string.section_title_feed_detail)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.CHAT ->{
                    // Shares the chat title with CHAT_RECIPIENT, so a chat and the screen for
                    // choosing its recipient show the same heading.
                    mySectionName = resources.getString(R.string.section_title_chat)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.SUGGESTION ->{
                    mySectionName = resources.getString(R.string.section_title_suggestion)
                    return Section(mySectionName, sectionIdentifier)
                }

                SectionIdentifier.OTHER_USER_PROFILE ->{
                    mySectionName = resources.getString(R.string.section_title_suggestion)
                    return Section(mySectionName, sectionIdentifier)
                }
                SectionIdentifier.PROFILE -> {
                    // PROFILE is the last constant with its own branch, and it resolves to its own
                    // profile title.
                    mySectionName = resources.getString(R.string.section_title_profile)
                    return Section(mySectionName, sectionIdentifier)
                }

                else -> {
                    // Reached by every constant that has no branch above, which with the current
                    // branches is FOLLOWER_FOLLOWING. For example, getSectionFrom(context,
                    // FOLLOWER_FOLLOWING) stores FOLLOWER_FOLLOWING in lastSectionIdentifier and
                    // returns a Section with the home title and the FOLLOWER_FOLLOWING identifier.
                    // The requested identifier is kept even though the text is the home one. This
                    // branch also lets new constants compile without needing their own branch.
                    mySectionName = resources.getString(R.string.section_title_home)
                    return Section(mySectionName, sectionIdentifier)
                }
            }
        }
    }
}
