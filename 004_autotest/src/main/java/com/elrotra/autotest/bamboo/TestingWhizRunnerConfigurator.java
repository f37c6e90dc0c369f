/*
 * Configures the runner task in Bamboo. generateTaskConfigMap copies the nine form fields into the
 * task configuration under the same keys that execute reads. validate rejects a blank server URL,
 * script path or report interval. The edit and view forms are filled from the stored
 * configuration, and the create, edit and view contexts all receive the browser list.
 */
package com.elrotra.autotest.bamboo;

import com.atlassian.bamboo.collections.ActionParametersMap;
import com.atlassian.bamboo.task.AbstractTaskConfigurator;
import com.atlassian.bamboo.task.TaskDefinition;
import com.atlassian.bamboo.utils.error.ErrorCollection;
import com.elrotra.autotest.bamboo.helper.BrowserList;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestingWhizRunnerConfigurator extends AbstractTaskConfigurator {

	@Override
	public Map<String, String> generateTaskConfigMap(
			@NotNull final ActionParametersMap params,
			@Nullable final TaskDefinition previousTaskDefinition) {
		Map<String, String> config = super.generateTaskConfigMap(params,
				previousTaskDefinition);
		// Each key must match the one TestingWhizRunner.execute reads from the configuration map,
		// or the runner sees no value.
		config.put("serverUrl", params.getString("serverUrl"));
		config.put("baseUrlLink", params.getString("baseUrlLink"));
		config.put("scriptPath", params.getString("scriptPath"));
		config.put("browser", params.getString("browser"));
		config.put("testObject", params.getString("testObject"));
		config.put("stepExecInterval", params.getString("stepExecInterval"));
		config.put("reportInterval", params.getString("reportInterval"));
		config.put("captureFailSS", params.getString("captureFailSS"));
		config.put("captureConditionFailSS", params.getString("captureConditionFailSS"));
		// Prints the whole configuration map to standard output each time it is generated.
		System.out.println("config in generateTaskConfigMap: after put"+config);
		return config;
	}

	@Override
	public void validate(@NotNull final ActionParametersMap params,
			@NotNull final ErrorCollection errorCollection) {
		// Only these three fields are required. The others may be blank, and the runner then
		// leaves the test object and step interval unset in its params.
		super.validate(params, errorCollection);
		final String serverUrl = params.getString("serverUrl");
		final String scriptPath = params.getString("scriptPath");
		final String reportInterval = params.getString("reportInterval");

		if (StringUtils.isBlank(serverUrl))
			errorCollection.addError("serverUrl", "Server URL can't be blank");
		if (StringUtils.isBlank(scriptPath))
			errorCollection.addError("scriptPath", "Script Path can't be blank");
		if (StringUtils.isBlank(reportInterval))
			errorCollection.addError("reportInterval", "Report Interval can't be blank");
	}

	@Override
	public void populateContextForCreate(@NotNull Map<String, Object> context) {
	    super.populateContextForCreate(context);
	    // A new task needs only the browser choices, because there are no stored values yet.
	    context.put("browserList", BrowserList.getBrowserList());
	}

	@Override
	public void populateContextForEdit(@NotNull Map<String, Object> context,
			@NotNull TaskDefinition taskDefinition) {
		super.populateContextForEdit(context, taskDefinition);
		// Each stored value goes back into the context under its configuration key, so the edit
		// form shows the saved settings.
		context.put("serverUrl",taskDefinition.getConfiguration().get("serverUrl"));
		context.put("baseUrlLink",taskDefinition.getConfiguration().get("baseUrlLink"));
		context.put("scriptPath",taskDefinition.getConfiguration().get("scriptPath"));
		context.put("testObject",taskDefinition.getConfiguration().get("testObject"));
		context.put("stepExecInterval",taskDefinition.getConfiguration().get("stepExecInterval"));
		context.put("reportInterval",taskDefinition.getConfiguration().get("reportInterval"));
		context.put("captureFailSS",taskDefinition.getConfiguration().get("captureFailSS"));
		context.put("captureConditionFailSS", taskDefinition.getConfiguration().get("captureConditionFailSS"));
		context.put("browserList", BrowserList.getBrowserList());
		context.put("browser", taskDefinition.getConfiguration().get("browser"));
	}

	@Override
	public void populateContextForView(@NotNull Map<String, Object> context,
			@NotNull TaskDefinition taskDefinition) {
		// The view gets the same keys and browser list as the edit form.
		super.populateContextForView(context, taskDefinition);
		context.put("serverUrl", taskDefinition.getConfiguration().get("serverUrl"));
		context.put("baseUrlLink", taskDefinition.getConfiguration().get("baseUrlLink"));
		context.put("scriptPath", taskDefinition.getConfiguration().get("scriptPath"));
		context.put("testObject", taskDefinition.getConfiguration().get("testObject"));
		context.put("stepExecInterval", taskDefinition.getConfiguration().get("stepExecInterval"));
		context.put("reportInterval", taskDefinition.getConfiguration().get("reportInterval"));
		context.put("captureFailSS", taskDefinition.getConfiguration().get("captureFailSS"));
		context.put("captureConditionFailSS", taskDefinition.getConfiguration().get("captureConditionFailSS"));
		context.put("browserList", BrowserList.getBrowserList());
		context.put("browser", taskDefinition.getConfiguration().get("browser"));
	}
}
