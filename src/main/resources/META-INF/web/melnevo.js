// Shows the context that the page's service gives: the login context on the login page, else the perspective context.
const service = location.pathname.endsWith('login.html') ? 'api/context/login' : 'api/context/perspective';
fetch(service).then(response => response.text()).then(text => {
	document.getElementById('context').textContent = text;
});
